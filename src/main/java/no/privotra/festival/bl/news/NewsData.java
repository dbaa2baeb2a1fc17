package no.privotra.festival.bl.news;

import no.privotra.festival.bl.info.InfoData;

/**
 * A news item carries the same fields as an info item.
 */
public class NewsData extends InfoData {
}
