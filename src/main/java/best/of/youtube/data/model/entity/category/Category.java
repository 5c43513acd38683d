package best.of.youtube.data.model.entity.category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A video category. The id is the explore site's cat.php?cat=N number, the database category_id
 * and the storage image name categories/N.jpg. Enums are Serializable, so it travels in extras.
 */
public enum Category {
    ANIMALS(1, "Animals"),
    COMEDY(2, "Comedy"),
    MUSIC(3, "Music"),
    SPORTS(4, "Sports"),
    SCIENCE(5, "Science & Tech"),
    FAILS(6, "Fails"),
    AMAZING(7, "Amazing"),
    FILM(8, "Film & Animation"),
    GAMING(9, "Gaming"),
    OTHER(10, "Other");

    private final int id;
    private final String name;

    Category(int id, String name) {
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
                return a.name.compareTo(b.name);
            }
        });
        return sorted;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
