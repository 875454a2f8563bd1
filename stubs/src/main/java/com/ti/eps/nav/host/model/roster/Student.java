/* Stand-in for the host's roster student (Navigator host, not available): a person who belongs to one or more classes. */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.exports.INavDataStoreService;

public class Student extends Person {
    private static final long serialVersionUID = 1L;

    public Student(PersonName name, UserInfo userInfo, INavDataStoreService dataStore) {
        super(name, userInfo);
        setType(1);
    }
}
