package alretra.museum.free.resources;

public final class R {
    public static final class string {
        public static final int app_name = 2131623963;

        private string() {
        }
    }

    private R() {
    }
}
