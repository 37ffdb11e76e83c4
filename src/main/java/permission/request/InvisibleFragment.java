/*
 * Connects the fragment permission API to a PermissionBuilder. requestNow remembers what was asked
 * and sends the system request. The result callback then files each permission in the builder's
 * granted or denied set and finishes currentPermissionRequest. Both public fields must be set
 * before a result arrives.
 */
package permission.request;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * A view-less fragment that asks the system for permissions and sorts each answer into the
 * builder's granted or denied set before the current request finishes.
 */
public final class InvisibleFragment extends Fragment {
    public PermissionBuilder permissionBuilder;
    public PermissionRequest currentPermissionRequest;

    private String[] requestedPermissions = new String[0];

    public void requestNow(String[] permissions, int requestCode) {
        // Kept so that an empty answer can be mapped back to the permissions that were asked for.
        requestedPermissions = permissions;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) {
            // A cancelled request answers with empty arrays: nothing that was asked for is granted.
            permissions = requestedPermissions;
            grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionBuilder.grantedPermissions.add(permissions[i]);
                // Each permission sits in only one set, because every answer removes it from the
                // other. For example, a permission denied before and granted now leaves the denied
                // set.
                permissionBuilder.deniedPermissions.remove(permissions[i]);
            } else {
                permissionBuilder.deniedPermissions.add(permissions[i]);
                permissionBuilder.grantedPermissions.remove(permissions[i]);
            }
        }
        currentPermissionRequest.finish();
    }
}
