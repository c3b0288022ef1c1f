/*
 * Stand-in for the cloud document database, which can't be had here: documents kept in memory by
 * collection and id. Tests and runs put data in with set; the app only reads. Its Tasks are the
 * real library's, already complete.
 */
package clouddata;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudStore {

    private static final Map<String, Map<String, Map<String, Object>>> COLLECTIONS = new HashMap<>();

    public static synchronized void set(String collection, String documentId, Map<String, Object> fields) {
        COLLECTIONS.computeIfAbsent(collection, c -> new LinkedHashMap<>()).put(documentId, new HashMap<>(fields));
    }

    public static synchronized void clear() {
        COLLECTIONS.clear();
    }

    public static synchronized Task<CloudDocument> get(String collection, String documentId) {
        Map<String, Object> fields = COLLECTIONS.getOrDefault(collection, Map.of()).get(documentId);
        if (fields == null) {
            return Tasks.forException(new IllegalStateException("no document " + collection + "/" + documentId));
        }
        return Tasks.forResult(new CloudDocument(documentId, new HashMap<>(fields)));
    }

    public static synchronized Task<CloudQueryResult> query(String collection) {
        List<CloudQueryDocument> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : COLLECTIONS.getOrDefault(collection, Map.of()).entrySet()) {
            documents.add(new CloudQueryDocument(entry.getKey(), new HashMap<>(entry.getValue())));
        }
        return Tasks.forResult(new CloudQueryResult(documents));
    }
}
