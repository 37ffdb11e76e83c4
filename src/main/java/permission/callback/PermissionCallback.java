package permission.callback;

import java.util.List;

/**
 * 权限回调接口
 */
public interface PermissionCallback {
    /**
     *
     * @param allGranted 指示是否所有请求的权限都已授予
     * @param grantedList 已经被授予的权限
     * @param deniedList 被拒绝的权限
     */
    void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
