// Stand-in for a repackaged Gson's type token (shaded.json.core.reflect): the type argument of the subclass.
package shaded.json.core.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeCapture<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
