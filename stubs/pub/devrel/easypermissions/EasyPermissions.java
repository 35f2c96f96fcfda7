// Stand-in for EasyPermissions: the permission check and the request from a support-library Fragment.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Shows the rationale first when the system says so, then asks; the result reaches the fragment. */
    public static void requestPermissions(final Fragment fragment, String rationale, final int requestCode,
                                          final String... perms) {
        for (String perm : perms) {
            if (fragment.shouldShowRequestPermissionRationale(perm)) {
                // Cancel only closes this dialog and tells the fragment nothing. EasyPermissions
                // instead reports the permissions as denied to the fragment's callbacks.
                new AlertDialog.Builder(fragment.getActivity())
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fragment.requestPermissions(perms, requestCode);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
        }
        fragment.requestPermissions(perms, requestCode);
    }
}
