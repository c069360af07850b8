// Stands in for the maker's referrer server, which SubmitReferrerTask reaches through IService.
package com.hm.coolerx.stub;

import com.hm.base.android.mob.service.IService;

/**
 * Answers a referrer submit (id 1511860031, args referrer and start time): 1 accepts a non-empty
 * referrer, 0 refuses an empty one.
 */
public class ReferrerService implements IService {

    @Override
    public Object execute(long id, Object... args) throws Exception {
        String referrer = (String) args[0];
        return referrer != null && !referrer.isEmpty() ? 1 : 0;
    }
}
