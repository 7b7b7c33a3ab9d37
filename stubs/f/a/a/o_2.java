// Stand-in for Volley's Response (stubs/), minified name f.a.a.o_2: holder of the listener interfaces (b_2 = Listener, a_2 = ErrorListener).
package f.a.a;

public class o_2<T> {
    private o_2() {}

    public interface b_2<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(t error);
    }
}
