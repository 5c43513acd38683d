package best.of.youtube.data.model.entity.category;

import android.support.annotation.StringRes;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import best.of.youtube.R;

import libs.common.util.AppUtils;

/**
 * Why a user reports a post. The id is stored as the report's reason_id and used as the action id
 * of the report dialog.
 */
public enum ReportReason {
    BROKEN(1, GoogleMaterial.Icon.gmd_videocam_off, R.string.report_broken),
    INAPPROPRIATE(2, GoogleMaterial.Icon.gmd_block, R.string.report_inappropriate),
    SPAM(3, GoogleMaterial.Icon.gmd_report, R.string.report_spam),
    DUPLICATE(4, GoogleMaterial.Icon.gmd_content_copy, R.string.report_duplicate),
    WRONG_CATEGORY(5, GoogleMaterial.Icon.gmd_label, R.string.report_wrong_category),
    OTHER(6, GoogleMaterial.Icon.gmd_flag, R.string.report_other);

    private final int id;
    private final GoogleMaterial.Icon icon;
    @StringRes
    private final int name;

    ReportReason(int id, GoogleMaterial.Icon icon, @StringRes int name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public static ReportReason fromId(int id, ReportReason fallback) {
        for (ReportReason reason : values()) {
            if (reason.id == id) {
                return reason;
            }
        }
        return fallback;
    }

    public static ReportReason getDefault() {
        return OTHER;
    }

    public int getId() {
        return id;
    }

    public GoogleMaterial.Icon getIcon() {
        return icon;
    }

    public String getName() {
        return AppUtils.ResourceUtils.getString(name);
    }
}
