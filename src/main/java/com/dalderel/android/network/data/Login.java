/*
 * Parses a login reply into a username and one nested LoginAddress, whose eighteen fields are all
 * read as strings. The outer constructor reads "username" first and then hands the "address"
 * object to LoginAddress, so a failure in either stops construction with a JSONException. Both
 * classes expose only getters, so a parsed login cannot be changed afterwards.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {
    private String username;

    public String getUsername() {
        return username;
    }

    public LoginAddress getmLoginAddress() {
        return mLoginAddress;
    }

    private LoginAddress mLoginAddress;

    /**
     * getJSONObject throws if "address" is missing or is not an object, so a login reply without
     * an address cannot be parsed at all.
     */
    public Login(JSONObject jsonObj) throws JSONException {
        username = jsonObj.getString("username");
        mLoginAddress = new LoginAddress(jsonObj.getJSONObject("address"));
    }

    /**
     * Static nested class, so it can be built from any address JSON object without an enclosing
     * Login instance.
     */
    public static class LoginAddress {
        private String city_slug;
        private String city;
        private String name;
        private String district;
        private String country;
        private String description;
        private String door_number;
        private String building_number;
        private String phone_secondary;
        private String phone;
        private String floor_number;
        private String street;
        private String company_name;
        private String email;
        private String street_number;
        private String salutation;
        private String id;
        private String zip_code;

        /**
         * Every one of the eighteen keys is required, even ones such as phone_secondary or
         * company_name; getString throws JSONException at the first missing key, and fields read
         * before it are lost with the object. The id is kept as a string, not parsed as a number.
         */
        public LoginAddress(JSONObject jsonObj) throws JSONException {
            city_slug = jsonObj.getString("city_slug");
            city = jsonObj.getString("city");
            name = jsonObj.getString("name");
            district = jsonObj.getString("district");
            country = jsonObj.getString("country");
            description = jsonObj.getString("description");
            door_number = jsonObj.getString("door_number");
            building_number = jsonObj.getString("building_number");
            phone_secondary = jsonObj.getString("phone_secondary");
            phone = jsonObj.getString("phone");
            floor_number = jsonObj.getString("floor_number");
            street = jsonObj.getString("street");
            company_name = jsonObj.getString("company_name");
            email = jsonObj.getString("email");
            street_number = jsonObj.getString("street_number");
            salutation = jsonObj.getString("salutation");
            id = jsonObj.getString("id");
            zip_code = jsonObj.getString("zip_code");
        }

        public String getCity_slug() {
            return city_slug;
        }

        public String getCity() {
            return city;
        }

        public String getName() {
            return name;
        }

        public String getDistrict() {
            return district;
        }

        public String getCountry() {
            return country;
        }

        public String getDescription() {
            return description;
        }

        public String getDoor_number() {
            return door_number;
        }

        public String getBuilding_number() {
            return building_number;
        }

        public String getPhone_secondary() {
            return phone_secondary;
        }

        public String getPhone() {
            return phone;
        }

        public String getFloor_number() {
            return floor_number;
        }

        public String getStreet() {
            return street;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getEmail() {
            return email;
        }

        public String getStreet_number() {
            return street_number;
        }

        public String getSalutation() {
            return salutation;
        }

        public String getId() {
            return id;
        }

        public String getZip_code() {
            return zip_code;
        }
    }
}
