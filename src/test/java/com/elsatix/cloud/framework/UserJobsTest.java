package com.elsatix.cloud.framework;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;

/** Register, log in and out, and the password jobs, through ITAMachine and the cloud stand-in. */
public class UserJobsTest extends CloudTestCase {

    private CompletableFuture<String> register(String name, String phone, String email) {
        CompletableFuture<String> done = new CompletableFuture<>();
        ITAMachine.register(name, "pw", phone, email, new ITARegisterResultCallback() {
            @Override public void onSuccess(String id) { done.complete("ok " + id); }
            @Override public void onFail(int code, String msg) { done.complete("fail " + code); }
        });
        return done;
    }

    @Test
    public void registerGivesANewUserItsIdAndRefusesTakenNames() throws Exception {
        assertEquals("ok 10001", await(register("alice", "138", "alice@mail")));
        assertEquals("fail " + ITARegisterResultCallback.ERR_USERNAME_EXIST, await(register("alice", "139", "x@mail")));
        assertEquals("fail " + ITARegisterResultCallback.ERR_PHONE_EXIT, await(register("bob", "138", "bob@mail")));
        assertEquals("fail " + ITARegisterResultCallback.ERR_EMAIL_EXIT, await(register("bob", "139", "alice@mail")));
    }
}
