/*
 * Stand-in for the cloud document database, which can't be had here: the documents a query found.
 */
package clouddata;

import java.util.Iterator;
import java.util.List;

public class CloudQueryResult implements Iterable<CloudQueryDocument> {

    private final List<CloudQueryDocument> documents;

    public CloudQueryResult(List<CloudQueryDocument> documents) {
        this.documents = documents;
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<CloudQueryDocument> iterator() {
        return documents.iterator();
    }

    public List<CloudQueryDocument> getDocumentList() {
        return documents;
    }
}
