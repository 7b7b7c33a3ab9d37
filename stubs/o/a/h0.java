// Stand-in for kotlinx.coroutines' Delay (stubs/), minified name o.a.h0.
package o.a;

public interface h0 {}
