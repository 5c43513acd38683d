package best.of.youtube.data.model.entity.category;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

/**
 * Why a user reports a post. The id is stored as the report's reason_id and used as the action id
 * of the report dialog.
 */
public enum ReportReason {
    BROKEN(1, GoogleMaterial.Icon.gmd_videocam_off, "Video is unavailable"),
    INAPPROPRIATE(2, GoogleMaterial.Icon.gmd_block, "Inappropriate content"),
    SPAM(3, GoogleMaterial.Icon.gmd_report, "Spam or misleading"),
    DUPLICATE(4, GoogleMaterial.Icon.gmd_content_copy, "Duplicate post"),
    WRONG_CATEGORY(5, GoogleMaterial.Icon.gmd_label, "Wrong category"),
    OTHER(6, GoogleMaterial.Icon.gmd_flag, "Other");

    private final int id;
    private final GoogleMaterial.Icon icon;
    private final String name;

    ReportReason(int id, GoogleMaterial.Icon icon, String name) {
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
        return name;
    }
}
