/*
 * Holds two values, either possibly null, and compares pairs by both values.
 */
package util2;

import java.util.Objects;

public final class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o){
        if(!(o instanceof Pair2)){
            return false;
        }

        Pair2 p = (Pair2)o;
        return Objects.equals(p.first, this.first) && Objects.equals(p.second, this.second);
    }

    @Override
    public final int hashCode(){
        // XOR of both hashes with null as 0, so swapped pairs collide: Pair2(1, 2) and Pair2(2, 1)
        // both hash to 1 ^ 2 = 3.
        return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final String toString(){
        return "Pair{" + this.first + " " + this.second + "}";
    }

}
