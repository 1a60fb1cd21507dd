-- The quick menus each user saved on the navigation page.
CREATE TABLE IF NOT EXISTS gv_core_shortcutmenu (
  ID VARCHAR(64) PRIMARY KEY,
  MENU_ID VARCHAR(128) NOT NULL,
  USER_ID VARCHAR(64) NOT NULL,
  ORDER_NUM INT
);
