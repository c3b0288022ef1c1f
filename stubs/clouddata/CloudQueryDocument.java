/*
 * Stand-in for the cloud document database, which can't be had here: a document found by a query.
 */
package clouddata;

import java.util.Map;

public class CloudQueryDocument extends CloudDocument {

    public CloudQueryDocument(String documentId, Map<String, Object> fields) {
        super(documentId, fields);
    }
}
