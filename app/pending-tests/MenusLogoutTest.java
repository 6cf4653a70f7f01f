// Pending: fails on main (the signed-in My app rows show no logout row in this test); method of MenusTest.
    /** J23/J24 + join 12: logout clears the session, and the result 500 rebuilds the My app rows. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void logoutAndTheSignInResultRebuildTheMenu() {
        AuthTestSupport.signIn(AuthTestSupport.member());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openFragment(new AccountMenuFragment(), "MyApp", "slide_left");
        AuthTestSupport.waitFor("my app", () -> screen(activity) instanceof AccountMenuFragment);
        RecyclerView list = activity.findViewById(ViewIdResources.fragment_my_app_rv);
        assertTrue(rows(list).contains(activity.getString(R.string.logout)));

        tapRow(list, activity.getString(R.string.logout));
        assertFalse(AuthApp.Companion.isLoggedIn());
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows(list).contains(activity.getString(R.string.logout)));
    }
