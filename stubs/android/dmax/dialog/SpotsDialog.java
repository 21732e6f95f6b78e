// Stand-in for the spots-dialog library (dmax.dialog), which no registry serves: a plain progress dialog.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        setView(new ProgressBar(context));
        setCancelable(false);
    }
}
