package purchases;

import android.content.SharedPreferences;

import java.util.ArrayList;

import helpers.AppHelper;
import results.CompletionCallback;

public final class InAppDetailCallback implements CompletionCallback {

    /** The benefit preference of each kind: 0 remove ads, 1 base-language conversion, 2 premium. */
    private static final String[] BENEFITS = {AppHelper.BENEFIT_REMOVE_ADS, AppHelper.BENEFIT_BASE_CONVERSION, AppHelper.BENEFIT_PREMIUM};

    public final SharedPreferences.Editor editor;
    public final int count;
    public final ArrayList list;
    public final int kind;

    public InAppDetailCallback(SharedPreferences.Editor editor, int count, ArrayList list, int kind) {
        this.editor = editor;
        this.count = count;
        this.list = list;
        this.kind = kind;
    }

    /** detail is the stored purchase, or null when it could not be fetched. */
    @Override
    public void onFinished(Object detail) {
        if (detail != null) {
            editor.putBoolean(BENEFITS[kind], true).apply();
        }
    }
}
