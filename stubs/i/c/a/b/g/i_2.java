// Stand-in for Play services' Task (stubs/), minified name i.c.a.b.g.i_2; the object every task factory returns.
package i.c.a.b.g;

import com.google.android.gms.tasks.Task;

public class i_2<T> extends Task<T> {
    public i_2(T result, Exception exception) {
        super(result, exception);
    }

    /** isSuccessful */
    public boolean e() {
        return isSuccessful();
    }

    /** getException */
    public Exception a() {
        return getException();
    }

    /** getResult */
    public T b() {
        return getResult();
    }

    /** addOnCompleteListener */
    public i_2<T> a(d_2<T> listener) {
        post(() -> listener.a(this));
        return this;
    }

    /** addOnSuccessListener */
    public i_2<T> a(f_2<? super T> listener) {
        if (isSuccessful()) post(() -> listener.a(getResult()));
        return this;
    }

    /** addOnFailureListener */
    public i_2<T> a(e_2 listener) {
        if (!isSuccessful()) post(() -> listener.a(getException()));
        return this;
    }

    /** addOnCanceledListener: a finished stand-in task is never cancelled. */
    public i_2<T> a(c listener) {
        return this;
    }
}
