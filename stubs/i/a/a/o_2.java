// Stand-in for Volley's Response (stubs/), minified name i.a.a.o_2: holder of the listener interfaces (b = Listener, a = ErrorListener).
package i.a.a;

public class o_2<T> {
    private o_2() {}

    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(t error);
    }
}
