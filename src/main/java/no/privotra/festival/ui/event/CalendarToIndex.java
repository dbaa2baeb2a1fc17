/*
 * Finds the list position to show for a given moment, using a map from start time to position
 * whose keys must be in ascending insertion order. An empty map gives 0.
 */
package no.privotra.festival.ui.event;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class CalendarToIndex {

    private final LinkedHashMap<Long, Integer> map;

    public CalendarToIndex(LinkedHashMap<Long, Integer> dateToIndexMap) {
        this.map = dateToIndexMap;
    }

    public int indexForDate(Calendar cal) {
        if (map.size() == 0) {
            return 0;
        }

        long currentTime = cal.getTimeInMillis();
        Long pickedTime = null;
        Long oldestEvent = null;

        // Keeps the last key not after the time, or the first key if all are later. Example with
        // keys 10→1, 20→2, 30→4: time 25 gives 2, time 5 gives 1, time 40 gives 4.
        for (Long time : map.keySet()) {
            if (time <= currentTime) {
                oldestEvent = time;
            } else {
                if (oldestEvent == null) {
                    pickedTime = time;
                } else {
                    pickedTime = oldestEvent;
                }
                break;
            }
        }

        if (pickedTime == null) {
            pickedTime = oldestEvent;
        }

        return map.get(pickedTime);
    }
}
