/*
 * Declares Retrofit GET endpoints for menu data, each returning a Menu envelope with a success
 * flag and a list of rowsMenu rows. Four methods use fixed paths ending in 0 or 1, and getMenu
 * supplies the last segment itself.
 */
package com.ralderex.clarosports.menu.Interfaces;

import com.ralderex.clarosports.menu.Entities.rowsMenu;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IMenu {

    @GET("get_menu_v51_1.json")
    Call<Menu> getMenu0();

    @GET("methods/v5_0/info/get/menuV5/0")
    Call<Menu> getMenu0Dev5();

    @GET("get_menu_v51_2.json")
    Call<Menu> getMenu1();

    @GET("methods/v5_0/info/get/menuV5/1")
    Call<Menu> getMenu1Dev5();

    /**
     * The chanel argument fills the {id} segment, so getMenu("1") requests
     * methods/v5_0/info/get/menu/1, which is a different path from the menuV5 ones above.
     */
    @GET("methods/v5_0/info/get/menu/{id}")
    Call<Menu> getMenu(@Path("id") String chanel);

    class Menu {
        private boolean success;
        private List<rowsMenu> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<rowsMenu> getData() {
            return data;
        }

        public void setData(List<rowsMenu> data) {
            this.data = data;
        }
    }
}
