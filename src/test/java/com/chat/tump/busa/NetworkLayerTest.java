/*
 * Exercises the app's Retrofit client against a local backend that each test starts in setUp and
 * stops in tearDown. A common-data request without an access token is refused with the
 * token-invalid code. A login with hashed credentials then returns a token, which is saved. The
 * same request then succeeds, and its payload is an encrypted string that decrypts into the
 * signed-in account's common data.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usbean.UsHttpBase;
import com.chat.base.busa.usbean.common.UsCommonDataBean;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import com.chat.base.busa.usbean.http.UsLoginParams;
import com.chat.base.busa.usbean.user.UsAuthToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.busa.api.ServiceApi;
import app.busa.api.UserApi;
import app.chat.message.MatchPrefs;
import app.payment.AesUtils;
import app.payment.AppUtils;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appClientReachesStandInAndDecryptsItsAnswer() {
        // The same ServiceApi instance is used before and after login, so the second call passing
        // shows the saved token is picked up per request.
        ServiceApi serviceApi = UsRetrofitUtil.getRetrofit().create(ServiceApi.class);
        // Without the access token header the server refuses.
        assertEquals(UsErrorCodeEnum.TOKEN_INVALID.getCode(),
                serviceApi.getCommonData("en").blockingFirst().getCode());

        UsLoginParams params = new UsLoginParams();
        params.setSource(5);
        params.setOptType(1);
        params.setOpenId("demo@busa.test");
        // The password goes out as the lowercase hex of its MD5 hash, never in plain text.
        params.setPassword(AppUtils.md5("demo1234").toLowerCase());
        UsHttpBase<UsAuthToken> login = UsRetrofitUtil.getRetrofit().create(UserApi.class).login(params).blockingFirst();
        assertTrue(login.usRespOk());
        // Saving the token is what makes the later getCommonData call carry the access token
        // header.
        MatchPrefs.saveAuthToken(login.getData());

        UsHttpBase<String> answer = serviceApi.getCommonData("en").blockingFirst();
        assertTrue(answer.usRespOk());
        // The envelope's data field is an encrypted JSON string, decrypted with AesUtils into the
        // bean; a null here would mean decryption or parsing failed.
        UsCommonDataBean data = AesUtils.decryptJson(answer.getData(), UsCommonDataBean.class);
        assertNotNull(data);
        // The decrypted user is the demo account that just logged in.
        assertEquals(Long.valueOf(10000001L), data.getUserInfo().getUid());
        assertNotNull(data.getBasicData().getRongAppKey());
    }
}
