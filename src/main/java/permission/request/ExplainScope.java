/*
 * An empty scope that every PermissionRequest builds from its builder and itself.
 */
package permission.request;

public class ExplainScope {
    public ExplainScope(PermissionBuilder permissionBuilder, PermissionRequest currentPermissionRequest) {
    }
}
