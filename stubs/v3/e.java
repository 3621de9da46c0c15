// Stand-in: a deque (kotlin.collections.ArrayDeque, a final class), under the short name that
// app.crypto uses.
package v3;

public class e extends java.util.ArrayDeque<Object> {
}
