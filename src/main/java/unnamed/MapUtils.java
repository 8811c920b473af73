/*
 * Kotlin-style map builders and converters over kotlin.Pair. Builders copy pairs in order into a
 * HashMap or LinkedHashMap, where a later pair overwrites an earlier one with the same key. The
 * converters shrink small results by size: MapsKt.emptyMap for none and an immutable
 * Collections.singletonMap for one entry, while larger results are LinkedHashMaps sized with
 * MapsKt.mapCapacity.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.sequences.Sequence;

public class MapUtils {
    public static Map emptyMap() {
        return MapsKt.emptyMap();
    }

    public static Object getOrImplicitDefault(Map map, Object key) {
        // MapsKt.getValue throws NoSuchElementException for a missing key unless the map was made
        // with withDefault.
        return MapsKt.getValue(map, key);
    }

    public static HashMap hashMapOf(Pair... pairArr) {
        HashMap hashMap = new HashMap(MapsKt.mapCapacity(pairArr.length));
        putAllPairs(hashMap, pairArr);
        return hashMap;
    }

    public static Map mapOf(Pair... pairs) {
        // Unlike mapOfArray, a single pair still yields a LinkedHashMap; only zero pairs returns
        // the shared empty map.
        return pairs.length > 0 ? toMapFromArrayTo(pairs, new LinkedHashMap(MapsKt.mapCapacity(pairs.length))) : emptyMap();
    }

    public static Map linkedMapOf(Pair... pairs) {
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
        putAllPairs(linkedHashMap, pairs);
        return linkedHashMap;
    }

    public static final Map optimizeReadOnlyMap(Map map) {
        int i = map.size();
        switch (i) {
            case 0:
                return emptyMap();
            case 1:
                return toSingletonMap(map);
            // Two or more entries return the same instance; only smaller maps are replaced.
            default:
                return map;
        }
    }

    public static Map plusMap(Map map, Map other) {
        // Entries of other win on duplicate keys: {a=1} plus {a=2, b=3} gives {a=2, b=3}, with a
        // still first because it keeps its original slot.
        LinkedHashMap linkedHashMap = new LinkedHashMap(map);
        linkedHashMap.putAll(other);
        return linkedHashMap;
    }

    public static void putAllSequence(Map map, Sequence sequence) {
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            // An element that is not a Pair throws ClassCastException and leaves the map holding
            // the pairs put so far.
            Pair pair = (Pair) iterator.next();
            map.put(pair.getFirst(), pair.getSecond());
        }
    }

    public static void putAllIterable(Map map, Iterable iterable) {
        for (Pair pair : (Iterable<Pair>) iterable) {
            map.put(pair.getFirst(), pair.getSecond());
        }
    }

    public static void putAllPairs(Map map, Pair[] pairArr) {
        Pair[] pairArr2 = pairArr;
        int i = pairArr2.length;
        int i2 = 0;
        while (i2 < i) {
            Pair pair = pairArr2[i2];
            map.put(pair.getFirst(), pair.getSecond());
            i2++;
        }
    }

    public static Map toMapFromIterable(Iterable iterable) {
        Map result;
        Iterable items = iterable;
        if (items instanceof Collection) {
            int i = ((Collection) items).size();
            switch (i) {
                case 0:
                    result = emptyMap();
                    break;
                case 1:
                    // A List is read with get(0); other collections take the first element from
                    // their iterator.
                    result = singletonMapOf((Pair) (items instanceof List ? ((List) items).get(0) : ((Collection) items).iterator().next()));
                    break;
                default:
                    // Capacity follows the pair count, so duplicate keys can leave fewer entries,
                    // even one, in this LinkedHashMap.
                    result = toMapTo(items, new LinkedHashMap(MapsKt.mapCapacity(((Collection) items).size())));
                    break;
            }
        } else {
            // With no size known up front, pairs go into a growing LinkedHashMap that is then
            // shrunk by size.
            result = optimizeReadOnlyMap(toMapTo(items, new LinkedHashMap()));
        }
        return result;
    }

    public static final Map toMapTo(Iterable iterable, Map map) {
        putAllIterable(map, iterable);
        return map;
    }

    public static Map toMapFromMap(Map map) {
        Map result;
        switch (map.size()) {
            case 0:
                result = emptyMap();
                break;
            case 1:
                result = toSingletonMap(map);
                break;
            default:
                // The input map itself is never returned: two or more entries are copied into a
                // new LinkedHashMap.
                result = toMutableMap(map);
                break;
        }
        return result;
    }

    public static Map mapOfArray(Pair[] pairs) {
        switch (pairs.length) {
            case 0:
                return emptyMap();
            case 1:
                return singletonMapOf(pairs[0]);
            default:
                return toMapFromArrayTo(pairs, new LinkedHashMap<>(MapsKt.mapCapacity(pairs.length)));
        }
    }

    public static final Map toMapFromArrayTo(Pair[] pairs, Map map) {
        putAllPairs(map, pairs);
        return map;
    }

    public static Map toMutableMap(Map map) {
        return new LinkedHashMap(map);
    }

    private static Map toSingletonMap(Map map) {
        // Takes the first entry, so callers pass a map of exactly one entry; an empty map would
        // throw NoSuchElementException.
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }

    private static Map singletonMapOf(Pair pair) {
        return Collections.singletonMap(pair.getFirst(), pair.getSecond());
    }
}
