package listeners;

import app.payment.TitledSummary;

import org.json.JSONObject;

/**
 * to know the json data source.
 */

public interface JsonSource {
    /**
     * getJson takes a String and returns a JSONObject for it.
     */
    JSONObject getJson(String str);

    void onItemEvent(TitledSummary titledSummary, int i);

    void reset();
}
