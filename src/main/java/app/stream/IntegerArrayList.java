package app.stream;

import java.util.ArrayList;

public final class IntegerArrayList extends ArrayList<Integer> {
}
