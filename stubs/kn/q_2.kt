package kn

/** kotlin.jvm.functions.Function3 under its minified name: m0 is invoke. */
interface q_2<in P1, in P2, in P3, out R> : (P1, P2, P3) -> R {
    fun m0(p1: P1, p2: P2, p3: P3): R = invoke(p1, p2, p3)
}
