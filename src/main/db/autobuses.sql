-- Source of assets/databases/autobuses.db: the build runs `sqlite3 target/generated-assets/databases/autobuses.db < src/main/db/autobuses.sql`.
-- paradas is empty until the app's first sync fills it from the API; column order matters (the code reads it by index).
PRAGMA user_version = 5;
CREATE TABLE lineas (linea TEXT PRIMARY KEY, descripcion TEXT, color TEXT, ida TEXT, vuelta TEXT, informacion TEXT);
CREATE TABLE paradas (id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT, nombre TEXT, lineasParada TEXT, idavuelta TEXT,
    latitud REAL, longitud REAL, color INTEGER, linea TEXT);
CREATE TABLE parada_favorita (id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT, apodo TEXT, color INTEGER, orden INTEGER);
CREATE TABLE linea_favorita (id INTEGER PRIMARY KEY AUTOINCREMENT,
    id_parada_favorita INTEGER REFERENCES parada_favorita(id) ON DELETE CASCADE, linea TEXT);
INSERT INTO lineas (linea, descripcion, color, ida, vuelta) VALUES
('1', 'Conxo - San Caetano', '#E53935', 'San Caetano', 'Conxo'),
('4', 'Vite - Pontepedriña', '#1E88E5', 'Pontepedriña', 'Vite'),
('5', 'Fontiñas - Sar', '#43A047', 'Sar', 'Fontiñas'),
('6', 'Santa Marta - Meixonfrío', '#FB8C00', 'Meixonfrío', 'Santa Marta'),
('7', 'Campus Sur - Salgueiriños', '#8E24AA', 'Salgueiriños', 'Campus Sur'),
('8', 'Estación de Tren - Belvís', '#00897B', 'Belvís', 'Estación de Tren'),
('9', 'Vista Alegre - Hospital', '#6D4C41', 'Hospital', 'Vista Alegre'),
('C11', 'Circular Casco Vello', '#3949AB', 'Praza de Galicia', 'Porta do Camiño'),
('12', 'Lavacolla - Praza de Galicia', '#C0CA33', 'Praza de Galicia', 'Lavacolla'),
('13', 'Sar - Campus Norte', '#D81B60', 'Campus Norte', 'Sar'),
('15', 'Estación de Autobuses - Conxo', '#00ACC1', 'Conxo', 'Estación de Autobuses'),
('C2', 'Circular Ensanche', '#5E35B1', 'Circular', ''),
('C4', 'Circular Norte', '#7CB342', 'Circular', ''),
('C5', 'Circular Sur', '#F4511E', 'Circular', ''),
('C6', 'Circular Leste', '#546E7A', 'Circular', ''),
('P1', 'Barrio de Vite - Hospital', '#8D6E63', 'Hospital', 'Vite'),
('P2', 'Pontepedriña - Campus Sur', '#26A69A', 'Campus Sur', 'Pontepedriña'),
('P3', 'Fontiñas - Estación de Tren', '#AB47BC', 'Estación de Tren', 'Fontiñas'),
('P4', 'Santa Marta - Praza de Galicia', '#EC407A', 'Praza de Galicia', 'Santa Marta'),
('P6', 'Belvís - Vista Alegre', '#5C6BC0', 'Vista Alegre', 'Belvís'),
('P7', 'Salgueiriños - Sar', '#29B6F6', 'Sar', 'Salgueiriños'),
('P8', 'Meixonfrío - Conxo', '#9CCC65', 'Conxo', 'Meixonfrío');
