/*
 * Loads the festival map data. The KMZ URL comes from FestivalConfigProvider, and the archive is
 * downloaded and unpacked on the io scheduler. The resulting XML document is parsed into a map of
 * styles by id and a list of place marks, which are returned together as one tuple. getItems
 * drives the chain, createDocument parses the stream, and getKmlStream does the download and
 * unzip.
 */
package no.privotra.festival.bl.map;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.xml.parsers.ParserConfigurationException;

import no.privotra.festival.bl.config.FestivalConfigProvider;
import no.privotra.festival.bl.util.RxUtils;
import no.privotra.festival.bl.util.Tuple;
import no.privotra.festival.bl.util.XmlHelper;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KmlItemsProvider {
  private OkHttpClient httpClient;
  private StylesParser stylesParser;
  private PlaceMarkParser placeMarkParser;
  private FestivalConfigProvider configProvider;

  @Inject
  public KmlItemsProvider(OkHttpClient httpClient, StylesParser stylesParser,
      PlaceMarkParser placeMarkParser, FestivalConfigProvider configProvider) {
    this.httpClient = httpClient;
    this.stylesParser = stylesParser;
    this.placeMarkParser = placeMarkParser;
    this.configProvider = configProvider;
  }

  public Observable<Tuple._2<Map<String, Style>, List<PlaceMark>>> getItems() {
    return configProvider.kmlUrl()
        .flatMap(new Func1<String, Observable<Document>>() {
          @Override
          public Observable<Document> call(final String kmlUrl) {
            // The blocking download runs inside a Callable subscribed on Schedulers.io(), off the
            // subscriber's thread; the parsing in map below runs on the thread that emits the
            // document.
            return RxUtils.singleAction(new Callable<Document>() {
              @Override
              public Document call() throws Exception {
                return createDocument(kmlUrl);
              }
            }).subscribeOn(Schedulers.io());
          }
        })
        .map(new Func1<Document, Tuple._2<Map<String, Style>, List<PlaceMark>>>() {
          @Override
          public Tuple._2<Map<String, Style>, List<PlaceMark>> call(Document document) {
            return Tuple.make(stylesParser.parseStyles(document),
                placeMarkParser.parsePlaceMarks(document));
          }
        });
  }

  private Document createDocument(String kmlUrl)
      throws IOException, ParserConfigurationException, SAXException {
    return XmlHelper.openDocument(getKmlStream(kmlUrl));
  }

  /**
   * Downloads the KMZ archive and returns the contents of its first entry.
   */
  private InputStream getKmlStream(String kmlUrl) throws IOException {
    Request request = new Request.Builder()
        .url(kmlUrl)
        .build();

    InputStream kmzStream = httpClient.newCall(request)
        .execute()
        .body()
        .byteStream();

    // Only the first entry is read, so the KML must be the first file in the archive; any later
    // entries are ignored.
    ZipInputStream zis = new ZipInputStream(kmzStream);

    try {
      ZipEntry ze = zis.getNextEntry();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // An archive with no entries yields an empty stream here rather than an error.
      if (ze != null) {
        int len;
        byte[] buffer = new byte[1024];

        // read returns -1 at the end of the entry, which ends the loop.
        while((len = zis.read(buffer)) > 0) {
          bos.write(buffer, 0, len);
        }

        bos.close();
      }

      zis.closeEntry();

      // The entry is copied into memory so the zip and HTTP streams can be closed in finally
      // before the XML is parsed.
      return new ByteArrayInputStream(bos.toByteArray());
    } finally {
      zis.close();
    }
  }
}
