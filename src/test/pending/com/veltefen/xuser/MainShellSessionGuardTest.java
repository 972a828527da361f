// Pending: a method of MainShellTest. It passes alone, but the logout leaves process-wide state (LoginHelper's
// logout flag and what the logout clears) that a later test of the class meets (the cover page's route went to the
// login), even after the manual login below. Belongs in a class of its own JVM, or after the logout's state is
// fully lifted.
    /** SH-04's session guard: the main screen coming back after the session ended (here a logout) hands over to the login. */
    @Test
    public void theMainScreenWithoutASessionHandsOverToTheLogin() {
        signInPatient("13900000428");
        org.robolectric.android.controller.ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.pause().stop();
        LoginHelper.instance().logout();
        main.start();
        waitFor(() -> started(main.get(), LoginActivity.class) != null);
        // signing in again there lifts the logout (a flag of the process, which the class's other tests share)
        LoginHelper.instance().loginManual("13900000428", "pw", "", null);
        waitFor(() -> LoginHelper.isPlatformLogined() && !LoginHelper.isLogout());
    }

