/*
 * Immutable value holding one sub-feature switch: an id, a feature name, an on/off flag and a
 * string value. FeatureConfigSaver builds it from JSON and FeatureConfigLoader builds it from
 * database rows, and the cache stores it keyed by featureName. equals and hashCode compare all
 * four fields, and the saver's retainAll step relies on that.
 */
package app.featureconfig;

import java.util.Objects;

/**
 * 拆解的子功能配置
 *
 * @param objectId     标识
 * @param featureName  配置变量名
 * @param enable       true：开启 false：关闭
 * @param childFeature 配置的功能值
 */
public final class FeatureConfig {
    public final String objectId;
    /**
     * Used as the in-memory cache key, and stored in the database column `name`, not
     * `featureName`.
     */
    public final String featureName;
    public final boolean enable;
    public final String childFeature;

    public FeatureConfig(String objectId, String featureName, boolean enable, String childFeature) {
        this.objectId = objectId;
        this.featureName = featureName;
        this.enable = enable;
        this.childFeature = childFeature;
    }

    /**
     * Two configs are equal only when all four fields match, and null fields compare equal to
     * null.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FeatureConfig) {
                FeatureConfig config = (FeatureConfig) other;
                return Objects.equals(objectId, config.objectId) && Objects.equals(featureName, config.featureName) && enable == config.enable && Objects.equals(childFeature, config.childFeature);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String objectId = this.objectId;
        // Each field's hash is added and then multiplied by 31 in field order, with null counting
        // as 0 and enable as 1 or 0. For example, with only enable true: 0, then 0, then
        // (0+1)*31=31, then 31+0=31.
        int hashCode = (objectId != null ? objectId.hashCode() : 0) * 31;
        String featureName = this.featureName;
        hashCode = (hashCode + (featureName != null ? featureName.hashCode() : 0)) * 31;
        boolean enable = this.enable;
        hashCode = (hashCode + (enable ? 1 : 0)) * 31;
        String childFeature = this.childFeature;
        return hashCode + (childFeature != null ? childFeature.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FeatureConfig(objectId=").append(this.objectId).
                append(", featureName=").append(this.featureName).
                append(", enable=").append(this.enable).
                append(", childFeature=").append(this.childFeature).append(")");
        return builder.toString();
    }
}
