package best.of.youtube.data.model;

import best.of.youtube.application.BoYTApplication;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.request.ImageStorage;
import best.of.youtube.notification.TopicNotifications;

public class ServicesSetup {

    public static void initServices(BoYTApplication application) {
        DatabaseRefs.init(application);
        ImageStorage.init(application);
        TopicNotifications.subscribeDefaults(application);
    }
}
