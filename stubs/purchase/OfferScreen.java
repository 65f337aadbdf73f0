package purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.o16i.languagereadingbooks.italian.R;

/**
 * Premium-helper stand-in for the offer screen: there is no billing here, so it only names the
 * offer and buys nothing. "source" tells where it was opened from.
 */
public class OfferScreen extends Activity {

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.ph_feature_5);
        setContentView(text);
    }

    public static final class Companion {
        public void start(Context context, String source, int theme) {
            Intent intent = new Intent(context, OfferScreen.class).putExtra("source", source);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
