/*
 * Holds the input of one permission request and the result sets that the chained requests fill in.
 * request() links a standard request to a background location request and starts the first. Each
 * step then reads and adds to the same granted, denied and special sets. Runtime requests from any
 * step go through one headless InvisibleFragment. It is found by tag under the fragment's child
 * manager, or under the activity's manager when no fragment is given, and is created on first use.
 */
package permission.request;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashSet;
import java.util.Set;

import permission.callback.PermissionCallback;

public class PermissionBuilder {
    public FragmentActivity activity;
    public Fragment fragment;
    // 授予权限
    public Set<String> grantedPermissions = new HashSet<>();
    // 被拒绝的权限
    public Set<String> deniedPermissions = new HashSet<>();
    // 特殊权限
    public Set<String> specialPermissions = new HashSet<>();
    // 转发权限
    public Set<String> forwardPermissions = new HashSet<>();
    // 需要解释的权限
    public Set<String> explainedPermissions = new HashSet<>();
    /**
     * Iterated by StandardPermissionRequest.start, so it must be non-null before request() is
     * called.
     */
    public Set<String> requestedPermissions;
    // 需要后台定位权限
    public boolean backgroundLocation;
    /**
     * Never requested; finish() reports all of these as denied.
     */
    public Set<String> permissionsWontRequest;
    // 权限回调
    public PermissionCallback callback;

    public PermissionBuilder(FragmentActivity activity, Fragment fragment, Set<String> requestedPermissions,
                             boolean backgroundLocation, Set<String> permissionsWontRequest) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestedPermissions = requestedPermissions;
        this.backgroundLocation = backgroundLocation;
        this.permissionsWontRequest = permissionsWontRequest;
    }

    public void request(PermissionCallback callback) {
        // Stored before the chain starts because finish() can run synchronously inside start()
        // when everything is already granted, and it reads this field.
        this.callback = callback;
        // 权限申请分为标准权限申请和，后台定位权限申请
        StandardPermissionRequest standardPermissionRequest = new StandardPermissionRequest(this);
        BackgroundLocationRequest backgroundLocationRequest = new BackgroundLocationRequest(this);
        // Only two links exist, so the background step always runs after the standard one
        // finishes.
        standardPermissionRequest.nextRequest = backgroundLocationRequest;
        standardPermissionRequest.start();
    }

    public void requestPermissions(Set<String> permissions, PermissionRequest permissionRequest) {
        InvisibleFragment invisibleFragment = getInvisibleFragment();
        invisibleFragment.permissionBuilder = this;
        invisibleFragment.currentPermissionRequest = permissionRequest;
        // Request code 1 marks the standard batch; the background location request uses 2.
        invisibleFragment.requestNow(permissions.toArray(new String[]{}), 1);
    }

    public final InvisibleFragment getInvisibleFragment() {
        FragmentManager fragmentManager;
        // A non-null fragment wins; otherwise activity must be non-null or this throws.
        if (fragment != null) {
            fragmentManager = fragment.getChildFragmentManager();
        } else {
            fragmentManager = activity.getSupportFragmentManager();
        }
        Fragment existedFragment = fragmentManager.findFragmentByTag("InvisibleFragment");
        if (existedFragment != null) {
            return (InvisibleFragment) existedFragment;
        } else {
            InvisibleFragment invisibleFragment = new InvisibleFragment();
            // commitNow adds the fragment synchronously, so requestNow can be called on it at once
            // and the next lookup by tag finds it. It also works after the activity has saved its
            // state.
            fragmentManager.beginTransaction().add(invisibleFragment, "InvisibleFragment")
                    .commitNowAllowingStateLoss();
            return invisibleFragment;
        }
    }




}
