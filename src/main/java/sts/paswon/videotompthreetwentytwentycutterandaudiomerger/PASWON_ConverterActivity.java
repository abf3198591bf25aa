/*
 * Builds a conversion screen: it inflates the layout and binds a text field, two spinners and a
 * container. The format spinner shows a copy of the names in PASWON_Consta with a localized suffix
 * on the third entry, and the option spinner shows PASWON_Consta.options directly. A view's height
 * is set to 16:9 of the display width.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.constant.PASWON_Consta;

public class PASWON_ConverterActivity extends AppCompatActivity {

    // Widget GUI
    private TextInputLayout textInputLayout;
    private EditText editText;
    private Spinner formatSpinner, optionSpinner;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paswon_activity_converter);

        // Initialize widgets

        textInputLayout = findViewById(R.id.m6);
        // The text field is looked up inside the TextInputLayout, so the layout must hold a view
        // with id et.
        editText = textInputLayout.findViewById(R.id.et);
        formatSpinner = findViewById(R.id.f8);
        optionSpinner = findViewById(R.id.bh);
        container = findViewById(R.id.gy);

        // Attach adapter
        ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getFormatNames());
        formatSpinner.setAdapter(formatAdapter);
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, PASWON_Consta.options);
        optionSpinner.setAdapter(optionAdapter);

        // 16:9 area sized to the screen width
        View layout = findViewById(R.id.nw);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The int width times 9 is divided by a float, so the height keeps its fraction before
        // rounding; e.g. 1080 px gives 9720 / 16.0 = 607.5, rounded to 608.
        layoutParams.height = Math.round(getScreenWidth(this) * 9 / 16.0F);
    }



    private String[] getFormatNames() {
        // The copy keeps the suffix from being appended into the shared constant array on every
        // call; formatNames needs at least three entries or indexing slot 2 throws.
        String[] names = new String[PASWON_Consta.formatNames.length];
        System.arraycopy(PASWON_Consta.formatNames, 0, names, 0, names.length);

        names[2] += "("+getString(R.string.cw)+")";
        return names;
    }

    /*
    Get Screen Width
    * */

    public static int getScreenWidth(Context context) {
        // Get a reference to WindowManager
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Display.getSize only exists from API 13, so older devices read the width through
        // getWidth instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            return size.x;
        }
    }


}
