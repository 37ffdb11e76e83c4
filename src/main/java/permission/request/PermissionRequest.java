/*
 * Base link of the permission request chain. Each request shares the builder's result sets and
 * holds an optional next request. Subclasses implement start() and requestPermissions() and call
 * finish() when done. finish() either starts the next link or, at the end of the chain, builds the
 * final granted and denied lists and hands them to the builder's callback.
 */
package permission.request;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.Manifest;

import java.util.ArrayList;
import java.util.List;

import permission.callback.PermissionCallback;

public abstract class PermissionRequest {
    // 负责构建权限请求对象
    public PermissionBuilder builder;
    /**
     * Both scopes are created once per request in the constructor.
     */
    public ExplainScope explainScope;
    public ForwardScope forwardScope;
    // 权限请求链中的下一个请求
    public PermissionRequest nextRequest;

    public PermissionRequest(PermissionBuilder builder) {
        this.builder = builder;
        // The scopes receive this before the subclass constructor has finished.
        this.explainScope = new ExplainScope(builder, this);
        this.forwardScope = new ForwardScope(builder, this);
    }

    public abstract void start();

    /**
     * 发起权限请求
     *
     * @param permissions 请求的权限列表
     */
    public abstract void requestPermissions(List<String> permissions);

    /**
     * 用下一条权限链开始请求或者转发权限结果
     */
    public void finish() {
        // Only the last link in the chain reports the result.
        if (nextRequest != null) {
            nextRequest.start();
        } else {
            // Everything collected here counts as denied; allGranted is true only when the list
            // ends up empty. permissionsWontRequest must not be null.
            List<String> needRequestList = new ArrayList<>();
            // The special permissions are added without any granted check. For example, denied
            // {CAMERA} plus a special permission gives two entries and allGranted false.
            needRequestList.addAll(builder.deniedPermissions);
            needRequestList.addAll(builder.specialPermissions);
            needRequestList.addAll(builder.permissionsWontRequest);
            if (builder.backgroundLocation) {
                // Background location is checked against the system again here instead of the
                // recorded results. A grant made during the background step therefore shows up in
                // grantedPermissions.
                if (ContextCompat.checkSelfPermission(builder.activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    builder.grantedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else {
                    needRequestList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
            }
            PermissionCallback callback = builder.callback;
            if (callback != null) {
                // A null callback means the result is silently dropped; the granted list is a
                // fresh copy of the set.
                callback.onPermissionResult(needRequestList.isEmpty(), new ArrayList<>(builder.grantedPermissions), needRequestList);
            }
        }
    }

}
