// Stand-in for greenDAO's Query (repackaged under com.xiaomi.greendao, obfuscated names): a where clause with its
// parameters over one DAO; a() = forCurrentThread, b() = list, f() = unique.
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;

import java.util.List;

public class Query<T> {
    public final AbstractDao<T, ?> dao;
    public final String where;
    public final String[] args;

    public Query(AbstractDao<T, ?> dao, String where, String... args) {
        this.dao = dao;
        this.where = where;
        this.args = args;
    }

    public Query<T> a() {
        return new Query<>(dao, where, args == null ? null : args.clone());
    }

    public List<T> b() {
        return dao.query(where, args);
    }

    public T f() {
        List<T> list = b();
        if (list.size() > 1) {
            throw new DaoException("Expected unique result, but count was " + list.size());
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
