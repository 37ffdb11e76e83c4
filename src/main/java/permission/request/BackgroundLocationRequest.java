/*
 * Second and last step of the permission chain, run after the standard request. It asks for
 * background location only when the builder's flag is set and fine or coarse location is already
 * held. Otherwise it goes straight to finish(). The request goes through the builder's shared
 * InvisibleFragment with request code 2, after the fragment is pointed at this builder and this
 * request.
 */
package permission.request;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.Manifest;

import java.util.List;

public class BackgroundLocationRequest extends PermissionRequest {

    public BackgroundLocationRequest(PermissionBuilder builder) {
        super(builder);
    }

    @Override
    public void start() {
        if (builder.backgroundLocation) {
            // 判断有没有前台定位权限，如果有前台定位权限再直接请求后台定位权限
            boolean hasFineLocation = ContextCompat.checkSelfPermission(builder.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean hasCoarseLocation = ContextCompat.checkSelfPermission(builder.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // If neither foreground location permission is granted, the chain ends without asking.
            if (hasFineLocation || hasCoarseLocation) {
                // The list argument is unused by this class's requestPermissions, so null is
                // enough here.
                requestPermissions(null);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void requestPermissions(List<String> permissions) {
        InvisibleFragment invisibleFragment = builder.getInvisibleFragment();
        // The fragment is shared with the standard request, so both fields are reassigned before
        // every request.
        invisibleFragment.permissionBuilder = builder;
        invisibleFragment.currentPermissionRequest = this;
        invisibleFragment.requestNow(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
    }
}
