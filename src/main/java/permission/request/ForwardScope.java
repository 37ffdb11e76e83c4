/*
 * An empty scope that every PermissionRequest builds from its builder and itself.
 */
package permission.request;

public class ForwardScope {
    public ForwardScope(PermissionBuilder permissionBuilder, PermissionRequest currentPermissionRequest) {
    }
}
