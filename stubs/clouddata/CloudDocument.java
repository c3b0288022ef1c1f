/*
 * Stand-in for the cloud document database, which can't be had here: one stored document.
 */
package clouddata;

import java.util.Map;

public class CloudDocument {

    private final String documentId;
    private final Map<String, Object> fields;

    public CloudDocument(String documentId, Map<String, Object> fields) {
        this.documentId = documentId;
        this.fields = fields;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Map<String, Object> getFields() {
        return fields;
    }
}
