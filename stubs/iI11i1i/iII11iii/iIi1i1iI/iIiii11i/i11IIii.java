// Stand-in for the MiMo ad SDK's repackaged Gson type token: the type argument of the subclass.
package iI11i1i.iII11iii.iIi1i1iI.iIiii11i;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class i11IIii<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
