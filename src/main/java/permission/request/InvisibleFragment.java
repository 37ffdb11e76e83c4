package permission.request;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A view-less fragment that asks the system for permissions and sorts each answer into the
 * builder's granted or denied set before the current request finishes.
 */
public final class InvisibleFragment extends Fragment {
    public PermissionBuilder permissionBuilder;
    public PermissionRequest currentPermissionRequest;

    public void requestNow(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionBuilder.grantedPermissions.add(permissions[i]);
                permissionBuilder.normalPermissions.remove(permissions[i]);
            } else {
                permissionBuilder.normalPermissions.add(permissions[i]);
                permissionBuilder.grantedPermissions.remove(permissions[i]);
            }
        }
        currentPermissionRequest.finish();
    }
}
