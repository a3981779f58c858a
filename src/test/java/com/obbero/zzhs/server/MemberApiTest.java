package com.obbero.zzhs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.request.AddressRequest;
import com.obbero.zzhs.api.request.LoginRequest;
import com.obbero.zzhs.api.request.UpdateUserRequest;
import com.obbero.zzhs.api.response.AddressResponse;
import com.obbero.zzhs.api.response.LoginResponse;
import com.obbero.zzhs.data.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The member paths' token and ownership checks, through the app's own requests. */
public class MemberApiTest {

	private ZzhsServer server;
	private final DefaultHttpApiClient client = DefaultHttpApiClient.getDefaulHttpApiClient();

	@Before
	public void setUp() throws Exception {
		server = ZzhsServer.start(0);
		System.setProperty("zzhs.server", server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("zzhs.server");
	}

	private User login(String phone, String pin) throws Exception {
		LoginRequest request = new LoginRequest();
		request.setPhone(phone);
		request.setPin(pin);
		return client.executeNew(request).getUserInfo();
	}

	private AddressResponse address(int state, User user, String token, String addressId) throws Exception {
		AddressRequest request = new AddressRequest();
		request.setState(state);
		request.setMemberId(user.getMemberId() + "");
		request.setToken(token);
		request.setAddressId(addressId);
		request.setArea("北京市北京市");
		request.setAddress("东城区东单北大街1号");
		request.setCollName("王五");
		request.setCollPhone("13900000003");
		return client.executeNew(request);
	}

	@Test
	public void changesWithoutTheMembersCurrentTokenAreRefused() throws Exception {
		User old = login("13800000001", "123456");
		login("13800000001", "123456");
		AddressResponse added = address(3, old, old.getToken(), null);
		assertNotEquals(0, added.getCode());
		assertNull(added.getResult());
		UpdateUserRequest update = new UpdateUserRequest();
		update.setMemberId("1001");
		update.setRealName("王五");
		LoginResponse updated = client.executeNew(update);
		assertNotEquals(0, updated.getCode());
		assertEquals("张三", server.store.first("users", "memberId", "1001").get("realName").getAsString());
		assertEquals(1, server.store.table("addresses").size());
	}

	@Test
	public void aProfileSavedWithoutCityIdsKeepsItsCity() throws Exception {
		User user = login("13800000001", "123456");
		UpdateUserRequest update = new UpdateUserRequest();
		update.setMemberId("1001");
		update.setToken(user.getToken());
		update.setRealName("王五");
		LoginResponse updated = client.executeNew(update);
		assertEquals(0, updated.getCode());
		assertEquals("王五", updated.getUserInfo().getRealName());
		assertEquals("沈阳市", updated.getUserInfo().getCity());
	}

	@Test
	public void aMemberSeesAndChangesOnlyItsOwnAddresses() throws Exception {
		User lisi = login("13800000002", "654321");
		assertEquals(0, address(0, lisi, lisi.getToken(), "").getResult().size());
		assertNotEquals(0, address(1, lisi, lisi.getToken(), "1").getCode());
		assertNotEquals(0, address(2, lisi, lisi.getToken(), "1").getCode());
		assertEquals(1, address(3, lisi, lisi.getToken(), null).getResult().size());
		assertEquals("和平区南京北街1号", server.store.first("addresses", "addressId", "1").get("address").getAsString());
	}
}
