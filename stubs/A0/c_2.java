// Stand-in: kotlin.properties.ReadOnlyProperty<Context, DataStore>, the type of app.crypto's
// data store delegates.
package A0;

import android.content.Context;

import androidx.datastore.core.DataStore;

import kotlin.properties.ReadOnlyProperty;

public interface c_2 extends ReadOnlyProperty<Context, DataStore<Object>> {
}
