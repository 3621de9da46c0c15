// Stand-in: kotlin.reflect.KProperty, under the short name that app.crypto uses.
package M3;

@SuppressWarnings("rawtypes")
public interface c_2 extends kotlin.reflect.KProperty {
}
