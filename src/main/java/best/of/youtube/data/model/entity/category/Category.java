package best.of.youtube.data.model.entity.category;

import android.support.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import best.of.youtube.R;

import libs.common.util.AppUtils;

/**
 * A video category. The id is the explore site's cat.php?cat=N number, the database category_id
 * and the storage image name categories/N.jpg. Enums are Serializable, so it travels in extras.
 */
public enum Category {
    ANIMALS(1, R.string.category_animals),
    COMEDY(2, R.string.category_comedy),
    MUSIC(3, R.string.category_music),
    SPORTS(4, R.string.category_sports),
    SCIENCE(5, R.string.category_science),
    FAILS(6, R.string.category_fails),
    AMAZING(7, R.string.category_amazing),
    FILM(8, R.string.category_film),
    GAMING(9, R.string.category_gaming),
    OTHER(10, R.string.category_other);

    private final int id;
    @StringRes
    private final int name;

    Category(int id, @StringRes int name) {
        this.id = id;
        this.name = name;
    }

    public static Category fromId(int id, Category fallback) {
        for (Category category : values()) {
            if (category.id == id) {
                return category;
            }
        }
        return fallback;
    }

    public static Category getDefault() {
        return OTHER;
    }

    public static List<Category> getSortedValues() {
        List<Category> sorted = new ArrayList<>(Arrays.asList(values()));
        Collections.sort(sorted, new Comparator<Category>() {
            @Override
            public int compare(Category a, Category b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return sorted;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return AppUtils.ResourceUtils.getString(name);
    }
}
