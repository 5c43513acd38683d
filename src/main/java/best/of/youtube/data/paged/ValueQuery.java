/*
 * Keeps a single entity from a Firebase query live: each data change is mapped, given its snapshot
 * key and set as the value, which is null when the snapshot maps to no model.
 */
package best.of.youtube.data.paged;

import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.data.paged.live.QueryLiveData;

import com.google.firebase.database.DataSnapshot;

public class ValueQuery<M extends KeyedEntity> extends QueryLiveData<M, M> {
    public ValueQuery(Class<M> type) {
        super(type);
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        setValue(toModelWithKey(snapshot));
    }
}
