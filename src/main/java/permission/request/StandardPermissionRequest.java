/*
 * First link of the permission chain. start() sorts every requested permission into already
 * granted, which it records on the builder, or still missing. If any is missing, it asks the
 * builder to issue a runtime request with this as the current request. Otherwise it calls
 * finish(), which moves straight to the next link.
 */
package permission.request;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StandardPermissionRequest extends PermissionRequest {
    public StandardPermissionRequest(PermissionBuilder builder) {
        super(builder);
    }

    @Override
    public void start() {
        List<String> needRequestList = new ArrayList<>();

        // requestedPermissions must be non-null, and the check uses builder.activity, so the
        // activity must be set even when a fragment is given.
        for (String permission : builder.requestedPermissions) {
            if (ContextCompat.checkSelfPermission(builder.activity, permission) == PackageManager.PERMISSION_GRANTED) {
                builder.grantedPermissions.add(permission);
            } else {
                needRequestList.add(permission);
            }
        }

        if (!needRequestList.isEmpty()) {
            builder.requestPermissions(builder.requestedPermissions, this);
        } else {
            // 没有需要请求的权限
            finish();
        }
    }

    @Override
    public void requestPermissions(List<String> permissions) {
        // Union of what is granted so far and the given list. For example, granted {A} and list
        // [A, B] request {A, B}, with duplicates collapsed by the set.
        Set<String> permissionsToRequest = new HashSet<>(builder.grantedPermissions);
        permissionsToRequest.addAll(permissions);
        builder.requestPermissions(permissionsToRequest, this);
    }
}
