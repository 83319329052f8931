package com.elsatix.cloud.framework;

import android.os.Bundle;

import com.elsatix.cloud.framework.obj.ITAUserConfig;

import org.junit.Test;

import static com.elsatix.cloud.framework.protocol.ITAProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's jobs, each through ITAMachine, the local service and the cloud stand-in. */
public class UserJobsTest extends CloudTestCase {

    @Test
    public void registerGivesANewUserItsIdAndRefusesTakenNamesPhonesAndMails() throws Exception {
        // The first account gets id 10001; registering alice again fails with CODE_USER_EXIST.
        assertEquals("onSuccess[10001]", register("alice").toString());
        assertEquals("onFail[" + CODE_USER_EXIST + ", refused]", register("alice").toString());
        // bob reuses alice's phone, then her mail, and each clash is refused with its own code.
        assertEquals("onFail[" + CODE_PHONE_EXIST + ", refused]", call(ITARegisterResultCallback.class,
                callback -> ITAMachine.register("bob", "pw", "p-alice", "bob@mail", callback)).toString());
        assertEquals("onFail[" + CODE_EMAIL_EXIST + ", refused]", call(ITARegisterResultCallback.class,
                callback -> ITAMachine.register("bob", "pw", "p-bob", "alice@mail", callback)).toString());
    }

    @Test
    public void loginAndLogoutChangeTheLoginStateTheServiceHolds() throws Exception {
        register("alice");
        // isUserLogin answers with the text true or false, not a boolean; a registered user is not
        // logged in yet.
        assertEquals("false", ITAMachine.isUserLogin("alice"));
        assertEquals("onSuccess[10001]", login("p-alice", "pw").toString());
        // Once logged in by phone, the user matches by name and by phone, while another name does
        // not.
        assertEquals("true", ITAMachine.isUserLogin("alice"));
        assertEquals("true", ITAMachine.isUserLogin("p-alice"));
        assertEquals("false", ITAMachine.isUserLogin("bob"));

        // userLogout returns a positive number at once but the state changes later, so awaitTrue
        // polls for it.
        assertTrue(ITAMachine.userLogout() > 0);
        awaitTrue(() -> ITAMachine.isUserLogin("alice").equals("false"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
        register("alice");
        // A wrong password gives ERR_PASSWORD and an unknown name ERR_MISS_USER; neither leaves
        // alice logged in.
        assertEquals("onFail[" + ITALoginResultCallback.ERR_PASSWORD + ", refused]", login("alice", "nope").toString());
        assertEquals("onFail[" + ITALoginResultCallback.ERR_MISS_USER + ", refused]", login("carol", "pw").toString());
        assertEquals("false", ITAMachine.isUserLogin("alice"));
    }

    @Test
    public void setNewPasswordReplacesThePasswordOfAKnownAccount() throws Exception {
        register("alice");
        // setNewPassword finds the account by mail and needs no login; afterwards the new password
        // logs in by name.
        assertEquals("onSuccess[]", call(ITASetNewPasswordResultCallback.class,
                callback -> ITAMachine.setNewPassword("alice@mail", "new", callback)).toString());
        assertEquals("onSuccess[10001]", login("alice", "new").toString());
        // An unknown account fails with CODE_MISS_USER and no second argument.
        assertEquals("onFail[" + CODE_MISS_USER + "]", call(ITASetNewPasswordResultCallback.class,
                callback -> ITAMachine.setNewPassword("carol", "new", callback)).toString());
    }

    @Test
    public void retakePasswordNeedsAVerifyCode() throws Exception {
        register("alice");
        // An empty verify code is refused with CODE_VERIFY_ERR; 1234 is accepted and the new
        // password then logs in.
        assertEquals("onFail[" + CODE_VERIFY_ERR + "]", call(ITARetakePasswordResultCallback.class,
                callback -> ITAMachine.retakePassword("alice", "", "new", callback)).toString());
        assertEquals("onSuccess[]", call(ITARetakePasswordResultCallback.class,
                callback -> ITAMachine.retakePassword("alice", "1234", "new", callback)).toString());
        assertEquals("onSuccess[10001]", login("alice", "new").toString());
    }

    @Test
    public void modifyPasswordChecksTheOldPassword() throws Exception {
        register("alice");
        // A wrong old password fails with ERR_PASSWORD and changes nothing; after the real change,
        // logging in with pw fails with CODE_PASSWORD_ERR.
        assertEquals("onFail[" + ITAModifyPasswordResultCallback.ERR_PASSWORD + "]", call(ITAModifyPasswordResultCallback.class,
                callback -> ITAMachine.modifyPassword("alice", "nope", "new", callback)).toString());
        assertEquals("onSuccess[]", call(ITAModifyPasswordResultCallback.class,
                callback -> ITAMachine.modifyPassword("alice", "pw", "new", callback)).toString());
        assertEquals("onFail[" + CODE_PASSWORD_ERR + ", refused]", login("alice", "pw").toString());
    }

    @Test
    public void userBindsAndUnbindsAnotherUser() throws Exception {
        // bob is registered but never logs in; his id is taken from the first callback argument
        // before alice logs in.
        String bob = (String) register("bob").args[0];
        registerAndLogin("alice");
        assertEquals("onSuccess[" + bob + "]", call(ITAUserBindUserResultCallback.class,
                callback -> ITAMachine.userBindUser(bob, callback)).toString());
        // A second bind fails with CODE_BOUND and an unknown id with CODE_MISS_USER; unbinding
        // likewise works once, then fails with CODE_NOT_BOUND.
        assertEquals("onFail[" + CODE_BOUND + "]", call(ITAUserBindUserResultCallback.class,
                callback -> ITAMachine.userBindUser(bob, callback)).toString());
        assertEquals("onFail[" + CODE_MISS_USER + "]", call(ITAUserBindUserResultCallback.class,
                callback -> ITAMachine.userBindUser("99", callback)).toString());
        assertEquals("onSuccess[" + bob + "]", call(ITAUserUnBindUserResultCallback.class,
                callback -> ITAMachine.userUnBindUser(bob, callback)).toString());
        assertEquals("onFail[" + CODE_NOT_BOUND + "]", call(ITAUserUnBindUserResultCallback.class,
                callback -> ITAMachine.userUnBindUser(bob, callback)).toString());
    }

    @Test
    public void queryUserInfoByPhoneFindsTheUserOfThatPhone() throws Exception {
        register("bob");
        // Lookup by phone is refused with CODE_NOT_LOGIN while no user is logged in, even though
        // bob exists.
        assertEquals("onFail[" + CODE_NOT_LOGIN + "]", call(ITAQueryUserInfoByPhoneResultCallback.class,
                callback -> ITAMachine.queryUserInfoByPhone("p-bob", callback)).toString());
        registerAndLogin("alice");
        // The found user comes back as a Bundle holding name and mail under protocol keys.
        Bundle bob = (Bundle) call(ITAQueryUserInfoByPhoneResultCallback.class,
                callback -> ITAMachine.queryUserInfoByPhone("p-bob", callback)).args[0];
        assertEquals("bob", bob.getString(KEY_USERNAME));
        assertEquals("bob@mail", bob.getString(KEY_EMAIL));
        assertEquals("onFail[" + CODE_MISS_USER + "]", call(ITAQueryUserInfoByPhoneResultCallback.class,
                callback -> ITAMachine.queryUserInfoByPhone("p-carol", callback)).toString());
    }

    @Test
    public void userConfigurationComesBackWithItsEntriesAndVersion() throws Exception {
        registerAndLogin("alice");
        // With nothing uploaded the query fails with CODE_MISS_CONFIG, naming the user first.
        assertEquals("onFail[alice, " + CODE_MISS_CONFIG + "]", call(ITAQueryUserConfigurationResultCallback.class,
                ITAMachine::queryUserConfiguration).toString());
        ITAUserConfig config = new ITAUserConfig();
        config.setCustomConfig("theme", "dark");
        config.setCustomConfig("city", "Hefei");
        // Uploading two custom entries answers with the user name and version 1.
        assertEquals("onSuccess[alice, 1]", call(ITAUploadUserConfigurationResultCallback.class,
                callback -> ITAMachine.uploadUserConfiguration(config, callback)).toString());

        Call query = call(ITAQueryUserConfigurationResultCallback.class, ITAMachine::queryUserConfiguration);
        assertEquals("onSuccess", query.method);
        // The query gives the version as the second argument and the ITAUserConfig as the third.
        assertEquals(1, query.args[1]);
        Bundle entries = ((ITAUserConfig) query.args[2]).getCustom();
        assertEquals("dark", entries.getString("theme"));
        assertEquals("Hefei", entries.getString("city"));
    }

    @Test
    public void requestsOfAUserWhoIsNotLoggedInAreRefused() throws Exception {
        // Without a login the upload fails with CODE_NOT_LOGIN and null where the user name would
        // be.
        assertEquals("onFail[null, " + CODE_NOT_LOGIN + "]", call(ITAUploadUserConfigurationResultCallback.class,
                callback -> ITAMachine.uploadUserConfiguration(new ITAUserConfig(), callback)).toString());
    }
}
